package cl.bralerex.bjjcrft.di;

import android.content.Context;

import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(contextProvider.get(), clientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideRetrofitFactory(contextProvider, clientProvider, moshiProvider);
  }

  public static Retrofit provideRetrofit(Context context, OkHttpClient client, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(context, client, moshi));
  }
}
