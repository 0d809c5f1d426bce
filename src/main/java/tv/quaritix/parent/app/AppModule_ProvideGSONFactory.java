/*
 * Supplies Gson values by calling AppModule.provideGSON and throwing NullPointerException if it
 * ever returns null.
 */
package tv.quaritix.parent.app;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGSONFactory implements Factory<Gson> {
  /**
   * Needs no providers, so create always returns this single instance.
   */
  private static final AppModule_ProvideGSONFactory INSTANCE = new AppModule_ProvideGSONFactory();

  @Override
  public Gson get() {
    return provideGSON();
  }

  public static AppModule_ProvideGSONFactory create() {
    return INSTANCE;
  }

  public static Gson provideGSON() {
    return Preconditions.checkNotNull(
        AppModule.provideGSON(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
