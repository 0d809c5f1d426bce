/*
 * Fills the @Inject fields of MainActivity from eight providers. They supply the Android injector
 * for its DaggerAppCompatActivity base, the REST interface, SharedPreferences and an editor, Gson,
 * a Glide RequestManager, a Glide drawable request builder and a TivanAPI. The constructor only
 * stores the providers. injectMembers asks each for a value on every call and passes it to the
 * matching static setter, which can also be called alone to set one field.
 */
package tv.quaritix.parent.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.TivanAPI;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<APIInterface> apiInterfaceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * One provider serves both the glideManager and the requestManager field.
   */
  private final Provider<RequestManager> glideManagerAndRequestManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SharedPreferences.Editor> editorProvider;

  private final Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider;

  private final Provider<TivanAPI> tivanAPIProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestManager> glideManagerAndRequestManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences.Editor> editorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider,
      Provider<TivanAPI> tivanAPIProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.glideManagerAndRequestManagerProvider = glideManagerAndRequestManagerProvider;
    this.gsonProvider = gsonProvider;
    this.editorProvider = editorProvider;
    this.bgDrawableInstanceProvider = bgDrawableInstanceProvider;
    this.tivanAPIProvider = tivanAPIProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<APIInterface> apiInterfaceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<RequestManager> glideManagerAndRequestManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<SharedPreferences.Editor> editorProvider,
      Provider<RequestBuilder<Drawable>> bgDrawableInstanceProvider,
      Provider<TivanAPI> tivanAPIProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, apiInterfaceProvider, sharedPreferencesProvider, glideManagerAndRequestManagerProvider, gsonProvider, editorProvider, bgDrawableInstanceProvider, tivanAPIProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The base-class injector is set first, then the activity's own fields.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // get() runs separately for glideManager and for requestManager. The two fields therefore hold
    // the same object only when this provider returns a shared instance; otherwise they hold two
    // distinct managers.
    injectGlideManager(instance, glideManagerAndRequestManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectRequestManager(instance, glideManagerAndRequestManagerProvider.get());
    // The editor comes from its own provider, independent of the sharedPreferences value set two
    // steps earlier.
    injectEditor(instance, editorProvider.get());
    injectBgDrawableInstance(instance, bgDrawableInstanceProvider.get());
    injectTivanAPI(instance, tivanAPIProvider.get());
  }

  /**
   * Each setter assigns the field directly with no null check, so MainActivity's injected fields
   * must stay non-private, and whatever value the caller passes, null included, is stored.
   */
  public static void injectApiInterface(MainActivity instance, APIInterface apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectSharedPreferences(MainActivity instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectGlideManager(MainActivity instance, RequestManager glideManager) {
    instance.glideManager = glideManager;
  }

  public static void injectGson(MainActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRequestManager(MainActivity instance, RequestManager requestManager) {
    instance.requestManager = requestManager;
  }

  public static void injectEditor(MainActivity instance, SharedPreferences.Editor editor) {
    instance.editor = editor;
  }

  public static void injectBgDrawableInstance(MainActivity instance,
      RequestBuilder<Drawable> bgDrawableInstance) {
    instance.bgDrawableInstance = bgDrawableInstance;
  }

  public static void injectTivanAPI(MainActivity instance, TivanAPI tivanAPI) {
    instance.tivanAPI = tivanAPI;
  }
}
