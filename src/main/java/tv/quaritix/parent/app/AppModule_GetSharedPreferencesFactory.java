/*
 * Supplies SharedPreferences: get takes a Context from its provider, hands it to
 * AppModule.getSharedPreferences for the default preferences, and rejects a null result.
 */
package tv.quaritix.parent.app;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public AppModule_GetSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return getSharedPreferences(contextProvider.get());
  }

  /**
   * create and the constructor are equivalent; both store the Context provider for later get
   * calls.
   */
  public static AppModule_GetSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new AppModule_GetSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences getSharedPreferences(Context context) {
    return Preconditions.checkNotNull(
        AppModule.getSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
