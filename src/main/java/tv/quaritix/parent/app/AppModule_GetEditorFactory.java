/*
 * Supplies SharedPreferences.Editor values: get takes the preferences from its provider, passes
 * them to AppModule.getEditor, and returns the editor only after checking it is not null.
 */
package tv.quaritix.parent.app;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_GetEditorFactory implements Factory<SharedPreferences.Editor> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_GetEditorFactory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferences.Editor get() {
    return getEditor(sharedPreferencesProvider.get());
  }

  public static AppModule_GetEditorFactory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_GetEditorFactory(sharedPreferencesProvider);
  }

  /**
   * Static form of the provider, usable without a factory instance; a null editor throws
   * NullPointerException with the message below.
   */
  public static SharedPreferences.Editor getEditor(SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        AppModule.getEditor(sharedPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
