// Stand-in for the BJJ-CRFT API, which cannot be had here: a small HTTP server on this machine
// (plain Node.js, no framework) serving the endpoints of the app's ApiService with its ApiResponse
// envelope. Users and athletes come from data.json; posted sessions, events and time series are
// kept in memory per session uuid, and each post prints what it stored.
// Usage: node stubs/api-server.js [port]   (port 8787 by default, as the app's api_base_url)
'use strict';
const http = require('http');
const crypto = require('crypto');
const path = require('path');
const fs = require('fs');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const port = Number(process.argv[2] || process.env.PORT || 8787);
const tokens = new Map();   // token -> user
const sessions = new Map(); // session_uuid -> { session, events: [], timeseries: [] }

function send(res, httpStatus, body) {
  res.writeHead(httpStatus, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
}
const ok = (res, payload, total) => send(res, 200, total === undefined ? { status: 'success', data: payload } : { status: 'success', data: payload, total });
// Errors travel in the envelope, so the app shows the server's message.
const fail = (res, message) => send(res, 200, { status: 'error', message });

function readJson(req) {
  return new Promise((resolve, reject) => {
    let body = '';
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => {
      try { resolve(body ? JSON.parse(body) : {}); } catch (e) { reject(e); }
    });
  });
}

function userOf(req) {
  const match = /^Bearer (.+)$/.exec(req.headers.authorization || '');
  return match ? tokens.get(match[1]) : undefined;
}

function entryOf(uuid) {
  if (!sessions.has(uuid)) sessions.set(uuid, { session: null, events: [], timeseries: [] });
  return sessions.get(uuid);
}

async function handle(req, res) {
  const url = new URL(req.url, 'http://localhost');
  const parts = url.pathname.split('/').filter(Boolean); // ['api', ...]
  if (parts[0] !== 'api') return send(res, 404, { status: 'error', message: 'No encontrado' });

  if (req.method === 'POST' && parts[1] === 'login' && parts.length === 2) {
    const { email, password } = await readJson(req);
    const user = data.users.find((u) => u.email === email && u.password === password);
    if (!user) return fail(res, 'Email o contraseña incorrectos');
    const token = crypto.randomBytes(24).toString('hex');
    tokens.set(token, user);
    console.log(`login: ${user.email}`);
    return ok(res, { token, user_id: user.id, first_name: user.first_name, last_name: user.last_name, email: user.email, role: user.role });
  }

  const user = userOf(req);
  if (!user) return send(res, 401, { status: 'error', message: 'Token inválido o ausente' });

  if (req.method === 'GET' && parts[1] === 'athletes') {
    if (parts.length === 2) return ok(res, data.athletes, data.athletes.length);
    const athlete = data.athletes.find((a) => a.id === Number(parts[2]));
    return athlete ? ok(res, athlete) : fail(res, 'Atleta no encontrado');
  }

  if (req.method === 'POST' && parts[1] === 'sessions') {
    const body = await readJson(req);
    if (parts.length === 2) {
      if (!body.session_uuid) return fail(res, 'Falta session_uuid');
      const entry = entryOf(body.session_uuid);
      const repeated = entry.session !== null;
      entry.session = body;
      console.log(`session ${repeated ? 'updated' : 'stored'}: ${JSON.stringify(body)}`);
      return ok(res, body);
    }
    const uuid = parts[2];
    if (!Array.isArray(body.data)) return fail(res, 'Falta data');
    if (parts[3] === 'events') {
      entryOf(uuid).events.push(...body.data);
      console.log(`events stored for ${uuid}: ${body.data.length} (${body.data.map((e) => e.event_type + (e.event_value ? '=' + e.event_value : '')).join(', ')})`);
      return ok(res, { stored: body.data.length });
    }
    if (parts[3] === 'timeseries') {
      const entry = entryOf(uuid);
      entry.timeseries.push(...body.data);
      console.log(`timeseries stored for ${uuid}: ${body.data.length} rows (total ${entry.timeseries.length})`);
      return ok(res, { stored: body.data.length });
    }
  }
  return send(res, 404, { status: 'error', message: 'No encontrado' });
}

http.createServer((req, res) => {
  handle(req, res).catch((e) => send(res, 400, { status: 'error', message: `Solicitud inválida: ${e.message}` }));
}).listen(port, 'localhost', () => console.log(`BJJ-CRFT stand-in API on http://localhost:${port}/`));
