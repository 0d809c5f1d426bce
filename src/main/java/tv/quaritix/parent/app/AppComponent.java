/*
 * Holds the singleton-scoped graph built from the support injection, activity registration and app
 * modules, and injects BaseApplication.
 */
package tv.quaritix.parent.app;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

/**
 * Root component
 */
@Singleton
@Component(modules = {
    AndroidSupportInjectionModule.class,
    ActivityBuilderModule.class,
    AppModule.class
})
public interface AppComponent extends AndroidInjector<BaseApplication> {
  @Component.Builder
    interface Builder{
      /**
       * application must be called before build; the given Application is then available to every
       * provider that asks for one, such as the Context and Glide providers.
       */
      @BindsInstance
      Builder application(Application application);

      AppComponent build();
  }

}
