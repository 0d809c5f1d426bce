/*
 * Provides the app-wide objects of the root graph, each scoped @Singleton so one instance is
 * shared: two Retrofit service clients, a Gson, a StringBuilder, and values derived from the
 * Application. The derived providers chain: the Application gives the Context and the Glide
 * request manager, the Context gives preferences and resources, the preferences give an editor,
 * and the Glide manager gives the background image request.
 */
package tv.quaritix.parent.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.APIInterface;
import tv.quaritix.parent.util.Constants;
import tv.quaritix.parent.util.TivanAPI;
import tv.quaritix.parent.util.helpers.TivanUtil;

/**
 * Handles Application Level Injection
 */
@dagger.Module
public class AppModule {
  @Provides
  @Singleton
  static APIInterface provideRetrofitInstance(){
    // Both Retrofit clients adapt calls to RxJava2 types and parse bodies with Gson; only the base
    // URL and the service interface differ.
    return new Retrofit.Builder()
        .baseUrl(Constants.BASE_URL)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(APIInterface.class);
  }

  @Provides
  @Singleton
  static TivanAPI provideTivanRetrofit(){
    return new Retrofit.Builder()
        .baseUrl(TivanUtil.URL_TIVAN)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(TivanAPI.class);
  }

  @Provides
  @Singleton
  static StringBuilder getStringBuilder(){
    return new StringBuilder();
  }

  @Provides
  @Singleton
  static Context getAppContext(Application application){
    return application.getApplicationContext();
  }

  @Provides
  @Singleton
  static RequestManager getGlideInstance(Application application){
    return Glide.with(application);
  }

  @Provides
  @Singleton
  static SharedPreferences getSharedPreferences(Context context){
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Provides
  @Singleton
  static SharedPreferences.Editor getEditor(SharedPreferences sharedPreferences){
    return sharedPreferences.edit();
  }

  @Provides
  @Singleton
  static Resources provideResources(Context context){
    return context.getResources();
  }

  @Provides
  @Singleton
  static Gson provideGSON(){
    return new Gson();
  }

  @Provides
  @Singleton
  static RequestBuilder<Drawable> getBackgroundImg(RequestManager manager){
    return manager.load(R.drawable.bg);
  }

}
