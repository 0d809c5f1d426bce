/*
 * Supplies the TivanAPI client by calling AppModule.provideTivanRetrofit and rejecting a null
 * result with NullPointerException.
 */
package tv.quaritix.parent.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.quaritix.parent.util.TivanAPI;

public final class AppModule_ProvideTivanRetrofitFactory implements Factory<TivanAPI> {
  /**
   * Having no inputs, the factory is kept as one shared instance returned by create.
   */
  private static final AppModule_ProvideTivanRetrofitFactory INSTANCE = new AppModule_ProvideTivanRetrofitFactory();

  @Override
  public TivanAPI get() {
    return provideTivanRetrofit();
  }

  public static AppModule_ProvideTivanRetrofitFactory create() {
    return INSTANCE;
  }

  public static TivanAPI provideTivanRetrofit() {
    return Preconditions.checkNotNull(
        AppModule.provideTivanRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
