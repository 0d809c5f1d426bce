/*
 * Supplies StringBuilder values by calling AppModule.getStringBuilder and rejecting a null result.
 */
package tv.quaritix.parent.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetStringBuilderFactory implements Factory<StringBuilder> {
  /**
   * The factory has no inputs, so one shared instance serves every create call.
   */
  private static final AppModule_GetStringBuilderFactory INSTANCE = new AppModule_GetStringBuilderFactory();

  @Override
  public StringBuilder get() {
    return getStringBuilder();
  }

  public static AppModule_GetStringBuilderFactory create() {
    return INSTANCE;
  }

  public static StringBuilder getStringBuilder() {
    return Preconditions.checkNotNull(
        AppModule.getStringBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
