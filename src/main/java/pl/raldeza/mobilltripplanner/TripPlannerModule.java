package pl.raldeza.mobilltripplanner;

import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The route planner (OpenTripPlanner) client: Gson reads the @Expose fields of the models and
 * every call returns an RxJava 1 Observable.
 */
@Module
public class TripPlannerModule {

    /**
     * Scheme, host and port of the route planner server; the endpoint paths are absolute.
     */
    public static String baseUrl = "https://planner.service.example/";

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
