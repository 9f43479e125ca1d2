/*
 * Wires the app's object graph with Dagger. A Builder collects an AppModule and a NetworkModule,
 * and initialize turns their provider methods and the model classes' factories into a chain of
 * providers. Data flows from the context and ObjectMapper through the session database, an
 * authorizing OkHttp client and Retrofit to the login, products and payment services, and from
 * those into the repositories. Every provider except the OkHttp client builder is cached, so one
 * instance is shared per component. Two inner components reuse the same provider fields, one for
 * activities and fragments and one for view models, so objects get their dependencies only after
 * build and the matching inject call.
 */
package pl.evtario.urbancard.d2;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import pl.evtario.urbancard.api.login.LoginService;
import pl.evtario.urbancard.api.payment.PaymentService;
import pl.evtario.urbancard.api.products.ProductsService;
import pl.evtario.urbancard.base.UrbanCardApp;
import pl.evtario.urbancard.base.UrbanCardApp_MembersInjector;
import pl.evtario.urbancard.model.ErrorBus;
import pl.evtario.urbancard.model.ErrorBus_Factory;
import pl.evtario.urbancard.model.lang.LanguageRepository;
import pl.evtario.urbancard.model.lang.LanguageRepository_Factory;
import pl.evtario.urbancard.model.payment.PaymentRepository;
import pl.evtario.urbancard.model.payment.PaymentRepository_Factory;
import pl.evtario.urbancard.model.payment.PaymentRepository_MembersInjector;
import pl.evtario.urbancard.model.products.ProductsDatabase;
import pl.evtario.urbancard.model.products.ProductsDatabase_Factory;
import pl.evtario.urbancard.model.products.ProductsRepository;
import pl.evtario.urbancard.model.products.ProductsRepository_Factory;
import pl.evtario.urbancard.model.products.ProductsRepository_MembersInjector;
import pl.evtario.urbancard.model.session.SessionDatabase;
import pl.evtario.urbancard.model.session.SessionDatabase_Factory;
import pl.evtario.urbancard.model.user.UserRepository;
import pl.evtario.urbancard.model.user.UserRepository_Factory;
import pl.evtario.urbancard.model.user.UserRepository_MembersInjector;
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFinishedFragment;
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFinishedFragment_MembersInjector;
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment;
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment_MembersInjector;
import pl.evtario.urbancard.ui.buy_ticket.ConfirmFragment;
import pl.evtario.urbancard.ui.buy_ticket.ConfirmFragment_MembersInjector;
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment;
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment_MembersInjector;
import pl.evtario.urbancard.ui.code.ConfirmationCodeViewModel;
import pl.evtario.urbancard.ui.code.ConfirmationCodeViewModel_MembersInjector;
import pl.evtario.urbancard.ui.complaint.ComplaintFragment;
import pl.evtario.urbancard.ui.complaint.ComplaintFragment_MembersInjector;
import pl.evtario.urbancard.ui.login.LoginActivity;
import pl.evtario.urbancard.ui.login.LoginActivityViewModel;
import pl.evtario.urbancard.ui.login.LoginActivityViewModel_MembersInjector;
import pl.evtario.urbancard.ui.login.LoginActivity_MembersInjector;
import pl.evtario.urbancard.ui.login.LoginFragment;
import pl.evtario.urbancard.ui.login.LoginFragment_MembersInjector;
import pl.evtario.urbancard.ui.login.LoginViewModel;
import pl.evtario.urbancard.ui.login.LoginViewModel_MembersInjector;
import pl.evtario.urbancard.ui.main.AllProductsFragment;
import pl.evtario.urbancard.ui.main.AllProductsFragment_MembersInjector;
import pl.evtario.urbancard.ui.main.AllProductsViewModel;
import pl.evtario.urbancard.ui.main.AllProductsViewModel_MembersInjector;
import pl.evtario.urbancard.ui.main.MainActivity;
import pl.evtario.urbancard.ui.main.MainActivityViewModel;
import pl.evtario.urbancard.ui.main.MainActivityViewModel_MembersInjector;
import pl.evtario.urbancard.ui.main.MainActivity_MembersInjector;
import pl.evtario.urbancard.ui.main.ProductsViewModel;
import pl.evtario.urbancard.ui.main.ProductsViewModel_MembersInjector;
import pl.evtario.urbancard.ui.main.RecommendedProductsFragment;
import pl.evtario.urbancard.ui.main.RecommendedProductsFragment_MembersInjector;
import pl.evtario.urbancard.ui.main.RecommendedProductsViewModel;
import pl.evtario.urbancard.ui.main.RecommendedProductsViewModel_MembersInjector;
import pl.evtario.urbancard.ui.main.TicketsFragment;
import pl.evtario.urbancard.ui.main.TicketsFragment_MembersInjector;
import pl.evtario.urbancard.ui.my_tickets.HistoryDetailFragment;
import pl.evtario.urbancard.ui.my_tickets.HistoryDetailFragment_MembersInjector;
import pl.evtario.urbancard.ui.my_tickets.InspectionFragment;
import pl.evtario.urbancard.ui.my_tickets.InspectionFragment_MembersInjector;
import pl.evtario.urbancard.ui.my_tickets.MyTicketsFragment;
import pl.evtario.urbancard.ui.my_tickets.MyTicketsFragment_MembersInjector;
import pl.evtario.urbancard.ui.register.RegisterFragment;
import pl.evtario.urbancard.ui.register.RegisterFragment_MembersInjector;
import pl.evtario.urbancard.ui.register.RegisterViewModel;
import pl.evtario.urbancard.ui.register.RegisterViewModel_MembersInjector;
import pl.evtario.urbancard.ui.regulations.RegulationsActivity;
import pl.evtario.urbancard.ui.regulations.RegulationsActivity_MembersInjector;
import pl.evtario.urbancard.ui.regulations.RegulationsFragment;
import pl.evtario.urbancard.ui.regulations.RegulationsFragment_MembersInjector;
import pl.evtario.urbancard.ui.reset_password.ResetPasswordFragment;
import pl.evtario.urbancard.ui.reset_password.ResetPasswordFragment_MembersInjector;
import pl.evtario.urbancard.ui.reset_password.ResetPasswordViewModel;
import pl.evtario.urbancard.ui.reset_password.ResetPasswordViewModel_MembersInjector;
import pl.evtario.urbancard.ui.service.ServiceMenuFragment;
import pl.evtario.urbancard.ui.service.ServiceMenuFragment_MembersInjector;
import pl.evtario.urbancard.ui.settings.ChangePasswordFragment;
import pl.evtario.urbancard.ui.settings.ChangePasswordFragment_MembersInjector;
import pl.evtario.urbancard.ui.settings.ChangePasswordViewModel;
import pl.evtario.urbancard.ui.settings.ChangePasswordViewModel_MembersInjector;
import pl.evtario.urbancard.ui.settings.ChangePinFragment;
import pl.evtario.urbancard.ui.settings.ChangePinFragment_MembersInjector;
import pl.evtario.urbancard.ui.settings.ChangePinViewModel;
import pl.evtario.urbancard.ui.settings.ChangePinViewModel_MembersInjector;
import pl.evtario.urbancard.ui.settings.MyProfileFragment;
import pl.evtario.urbancard.ui.settings.MyProfileFragment_MembersInjector;
import pl.evtario.urbancard.ui.settings.MyProfileViewModel;
import pl.evtario.urbancard.ui.settings.MyProfileViewModel_MembersInjector;
import pl.evtario.urbancard.ui.settings.SettingsFragment;
import pl.evtario.urbancard.ui.settings.SettingsFragment_MembersInjector;
import pl.evtario.urbancard.ui.wallet.AddBalanceFinishedFragment;
import pl.evtario.urbancard.ui.wallet.AddBalanceFinishedFragment_MembersInjector;
import pl.evtario.urbancard.ui.wallet.AddBalanceFragment;
import pl.evtario.urbancard.ui.wallet.AddBalanceFragment_MembersInjector;
import pl.evtario.urbancard.ui.wallet.PaymentViewModel;
import pl.evtario.urbancard.ui.wallet.PaymentViewModel_Factory;
import pl.evtario.urbancard.ui.wallet.PaymentViewModel_MembersInjector;

import retrofit2.Retrofit;

/**
 * Root component behind AppComponent. Its constructor is private, so instances come only from
 * Builder.build, which makes sure both modules exist before initialize reads them.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Left uncached, so every get() asks NetworkModule for a fresh builder. Every other Provider
     * field here is wrapped in DoubleCheck.
     */
    private Provider<OkHttpClient.Builder> provideOkHttpClientBuilderProvider;
    /**
     * Cached application context. Most factories and injectors below take it, so it is assigned
     * first in initialize.
     */
    private Provider<Context> provideAppContextProvider;
    /**
     * One session database per component, built from the context and the ObjectMapper. It is
     * shared by the authorizing HTTP client, the language and user repositories, and the service
     * menu fragment and login activity view model injectors.
     */
    private Provider<SessionDatabase> sessionDatabaseProvider;
    private Provider<ObjectMapper> provideObjectMapperProvider;
    /**
     * A single ErrorBus instance goes both to the authorizing HTTP client and to the login, main
     * and regulations activities, so all of them reach the same object.
     */
    private Provider<ErrorBus> errorBusProvider;
    /**
     * Cached client assembled from the session database, the ObjectMapper, a builder from the
     * uncached builder provider and the error bus. Because it is built once, that builder is
     * requested only when this client is first created.
     */
    private Provider<OkHttpClient> provideAuthorizationHttpClientProvider;
    /**
     * Retrofit is built once from the authorizing client and the ObjectMapper. The login, products
     * and payment services are all created from this same instance.
     */
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<ProductsService> provideProductsServiceProvider;
    /**
     * Fills fields of ProductsRepository objects made by its factory with the products service and
     * the context. The products database reaches the factory as a separate provider.
     */
    private MembersInjector<ProductsRepository> productsRepositoryMembersInjector;
    private Provider<ProductsDatabase> productsDatabaseProvider;
    /**
     * Cached repository shared by the language repository, the user repository injector, the
     * payment view model, two fragments and three product view models.
     */
    private Provider<ProductsRepository> productsRepositoryProvider;
    /**
     * Cached language repository built from the context, the session database and the products
     * repository. Only the UrbanCardApp injector consumes it.
     */
    private Provider<LanguageRepository> languageRepositoryProvider;
    /**
     * Fills the UrbanCardApp instance passed to inject, using the language repository provider.
     */
    private MembersInjector<UrbanCardApp> urbanCardAppMembersInjector;
    /**
     * Cached view model factory from AppModule. Every activity and fragment injector in
     * ActivityComponentImpl receives it as its first provider.
     */
    private Provider<ViewModelFactory> provideViewModelFactoryProvider;
    private Provider<LoginService> provideLoginServiceProvider;
    /**
     * Field injector for UserRepository that supplies the login service, the session database, the
     * products repository and the context. The UserRepository factory takes only this injector.
     */
    private MembersInjector<UserRepository> userRepositoryMembersInjector;
    /**
     * Cached user repository. The login, main and regulations activities, the payment view model
     * and nine of the view model injectors use it.
     */
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<PaymentService> providePaymentServiceProvider;
    /**
     * The payment repository depends only on the payment service, and it gets that service through
     * this field injector.
     */
    private MembersInjector<PaymentRepository> paymentRepositoryMembersInjector;
    private Provider<PaymentRepository> paymentRepositoryProvider;
    /**
     * Used on two paths: by the cached PaymentViewModel factory below and by
     * ViewModelComponentImpl.inject(PaymentViewModel). Both paths fill a payment view model with
     * the same context, user, payment and products repository providers.
     */
    private MembersInjector<PaymentViewModel> paymentViewModelMembersInjector;
    /**
     * One cached PaymentViewModel per component. The add balance, buy ticket and confirm fragments
     * all receive this same object.
     */
    private Provider<PaymentViewModel> paymentViewModelProvider;

    /**
     * Reached only through Builder.build, after both modules have been checked for null.
     */
    private DaggerAppComponent(Builder builder) {
        // Evaluated only when the JVM runs with assertions enabled. On the build path the builder
        // is always non-null here.
        assert builder != null;
        initialize(builder);
    }

    /**
     * Starting point: set both modules on the returned builder, then call build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider in dependency order. Each factory receives the current value of the
     * fields it needs. A field must therefore be set before any later line passes it on; moving a
     * line above its dependency would hand null into that factory. DoubleCheck wraps a factory so
     * that its first get() builds the object and every later call returns that same instance.
     */
    private void initialize(final Builder builder) {
        // Context and ObjectMapper come first because the session and products databases, the HTTP
        // stack and most injectors take them.
        this.provideAppContextProvider = DoubleCheck.provider(AppModule_ProvideAppContextFactory.create(builder.appModule));
        this.provideObjectMapperProvider = DoubleCheck.provider(NetworkModule_ProvideObjectMapperFactory.create(builder.networkModule));
        // Takes both providers assigned just above, so it must follow them.
        this.sessionDatabaseProvider = DoubleCheck.provider(SessionDatabase_Factory.create(provideAppContextProvider, provideObjectMapperProvider));
        // Not wrapped in DoubleCheck, so each get() yields a new OkHttpClient.Builder from
        // NetworkModule, built with the context.
        this.provideOkHttpClientBuilderProvider = NetworkModule_ProvideOkHttpClientBuilderFactory.create(builder.networkModule, provideAppContextProvider);
        // ErrorBus_Factory takes no dependencies. Its provider still has to be assigned before the
        // authorizing client on the next line, which receives it.
        this.errorBusProvider = DoubleCheck.provider(ErrorBus_Factory.create());
        // Combines the session database, ObjectMapper, builder provider and error bus. All four
        // fields are assigned above, which is why this line sits here.
        this.provideAuthorizationHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvideAuthorizationHttpClientFactory.create(builder.networkModule, sessionDatabaseProvider, provideObjectMapperProvider, provideOkHttpClientBuilderProvider, errorBusProvider));
        this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule, provideAuthorizationHttpClientProvider, provideObjectMapperProvider));
        // Each service provider takes the same cached Retrofit provider, so each service is
        // created on its first get() and only once.
        this.provideProductsServiceProvider = DoubleCheck.provider(NetworkModule_ProvideProductsServiceFactory.create(builder.networkModule, provideRetrofitProvider));
        // Created before the repository factory two lines down, because that factory receives this
        // injector as its first argument.
        this.productsRepositoryMembersInjector = ProductsRepository_MembersInjector.create(provideProductsServiceProvider, provideAppContextProvider);
        this.productsDatabaseProvider = DoubleCheck.provider(ProductsDatabase_Factory.create(provideAppContextProvider, provideObjectMapperProvider));
        this.productsRepositoryProvider = DoubleCheck.provider(ProductsRepository_Factory.create(productsRepositoryMembersInjector, productsDatabaseProvider));
        // The language repository needs the products repository provider, so it must come after
        // that provider is assigned.
        this.languageRepositoryProvider = DoubleCheck.provider(LanguageRepository_Factory.create(provideAppContextProvider, sessionDatabaseProvider, productsRepositoryProvider));
        this.urbanCardAppMembersInjector = UrbanCardApp_MembersInjector.create(languageRepositoryProvider);
        // Uses only the AppModule; this factory takes no other providers.
        this.provideViewModelFactoryProvider = DoubleCheck.provider(AppModule_ProvideViewModelFactoryFactory.create(builder.appModule));
        this.provideLoginServiceProvider = DoubleCheck.provider(NetworkModule_ProvideLoginServiceFactory.create(builder.networkModule, provideRetrofitProvider));
        // Pulls in the login service, session database, products repository and context. The login
        // service provider on the line above must already be set.
        this.userRepositoryMembersInjector = UserRepository_MembersInjector.create(provideLoginServiceProvider, sessionDatabaseProvider, productsRepositoryProvider, provideAppContextProvider);
        this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(userRepositoryMembersInjector));
        this.providePaymentServiceProvider = DoubleCheck.provider(NetworkModule_ProvidePaymentServiceFactory.create(builder.networkModule, provideRetrofitProvider));
        // Must precede the payment repository factory on the next line, which takes this injector.
        this.paymentRepositoryMembersInjector = PaymentRepository_MembersInjector.create(providePaymentServiceProvider);
        this.paymentRepositoryProvider = DoubleCheck.provider(PaymentRepository_Factory.create(paymentRepositoryMembersInjector));
        // Needs the user, payment and products repository providers, so it comes after all three
        // are assigned.
        this.paymentViewModelMembersInjector = PaymentViewModel_MembersInjector.create(provideAppContextProvider, userRepositoryProvider, paymentRepositoryProvider, productsRepositoryProvider);
        // Cached from here on: fragments that take this provider receive the instance built on its
        // first get().
        this.paymentViewModelProvider = DoubleCheck.provider(PaymentViewModel_Factory.create(paymentViewModelMembersInjector));
    }

    /**
     * Entry point for the application object. It hands the object to the members injector built
     * from the language repository provider.
     */
    @Override
    public void inject(UrbanCardApp urbanCardApp) {
        urbanCardAppMembersInjector.injectMembers(urbanCardApp);
    }

    /**
     * Each call builds a new ActivityComponentImpl with its own members injectors. All of them
     * read this component's provider fields, so cached objects such as the user repository are
     * shared across activities. A null module makes the new component's constructor throw.
     */
    @Override
    public ActivityComponent extendToActivity(ActivityModule activityModule) {
        return new ActivityComponentImpl(activityModule);
    }

    /**
     * Each call creates a new ViewModelComponentImpl. No module is needed, because every
     * dependency comes from this component's providers.
     */
    @Override
    public ViewModelComponent extendToViewModel() {
        return new ViewModelComponentImpl();
    }

    /**
     * Collects the two modules. Both setters reject null, and build refuses to run until both are
     * set, so initialize can read them without further checks.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * AppModule is checked first, so when neither module is set the error names AppModule.
         * Example: builder().appModule(m).build() with no network module throws
         * IllegalStateException with the message pl.evtario.urbancard.d2.NetworkModule must be
         * set.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on a null module, so null never
         * reaches build. Calling this twice keeps the last module.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Same null rule as appModule. It returns this so the calls can be chained before build.
         */
        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }
    }

    /**
     * Activity-level component created by extendToActivity. As a non-static inner class it reads
     * the outer component's provider fields through DaggerAppComponent.this, so it adds no
     * providers of its own and only builds members injectors.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Checked for null in the constructor and kept for the life of this component.
         */
        private final ActivityModule activityModule;
        private MembersInjector<LoginActivity> loginActivityMembersInjector;
        private MembersInjector<LoginFragment> loginFragmentMembersInjector;
        private MembersInjector<RegisterFragment> registerFragmentMembersInjector;
        private MembersInjector<MainActivity> mainActivityMembersInjector;
        private MembersInjector<ConfirmationCodeFragment> confirmationCodeFragmentMembersInjector;
        private MembersInjector<AllProductsFragment> allProductsFragmentMembersInjector;
        private MembersInjector<TicketsFragment> ticketsFragmentMembersInjector;
        private MembersInjector<RecommendedProductsFragment> recommendedProductsFragmentMembersInjector;
        private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
        private MembersInjector<ChangePasswordFragment> changePasswordFragmentMembersInjector;
        private MembersInjector<ChangePinFragment> changePinFragmentMembersInjector;
        private MembersInjector<MyProfileFragment> myProfileFragmentMembersInjector;
        private MembersInjector<AddBalanceFragment> addBalanceFragmentMembersInjector;
        private MembersInjector<AddBalanceFinishedFragment> addBalanceFinishedFragmentMembersInjector;
        private MembersInjector<ComplaintFragment> complaintFragmentMembersInjector;
        private MembersInjector<BuyTicketFragment> buyTicketFragmentMembersInjector;
        private MembersInjector<BuyTicketFinishedFragment> buyTicketFinishedFragmentMembersInjector;
        private MembersInjector<ResetPasswordFragment> resetPasswordFragmentMembersInjector;
        private MembersInjector<MyTicketsFragment> myTicketsFragmentMembersInjector;
        private MembersInjector<InspectionFragment> inspectionFragmentMembersInjector;
        private MembersInjector<ServiceMenuFragment> serviceMenuFragmentMembersInjector;
        private MembersInjector<RegulationsFragment> regulationsFragmentMembersInjector;
        private MembersInjector<HistoryDetailFragment> historyDetailFragmentMembersInjector;
        private MembersInjector<RegulationsActivity> regulationsActivityMembersInjector;
        private MembersInjector<ConfirmFragment> confirmFragmentMembersInjector;

        /**
         * The null check runs before initialize, so a null module throws before any injector is
         * built.
         */
        private ActivityComponentImpl(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            initialize();
        }

        /**
         * Builds one members injector per screen type, all from outer providers. The view model
         * factory provider is always the first argument.
         */
        private void initialize() {
            // The login, main and regulations activities take the same three providers: the view
            // model factory, the error bus and the user repository.
            this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.errorBusProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.registerFragmentMembersInjector = RegisterFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.mainActivityMembersInjector = MainActivity_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.errorBusProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.confirmationCodeFragmentMembersInjector = ConfirmationCodeFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.allProductsFragmentMembersInjector = AllProductsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.ticketsFragmentMembersInjector = TicketsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.recommendedProductsFragmentMembersInjector = RecommendedProductsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.changePasswordFragmentMembersInjector = ChangePasswordFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.changePinFragmentMembersInjector = ChangePinFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.myProfileFragmentMembersInjector = MyProfileFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            // The add balance, buy ticket and confirm fragments also receive the cached payment
            // view model provider, so all three get the same PaymentViewModel instance.
            this.addBalanceFragmentMembersInjector = AddBalanceFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.paymentViewModelProvider);
            this.addBalanceFinishedFragmentMembersInjector = AddBalanceFinishedFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.complaintFragmentMembersInjector = ComplaintFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.buyTicketFragmentMembersInjector = BuyTicketFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.paymentViewModelProvider);
            this.buyTicketFinishedFragmentMembersInjector = BuyTicketFinishedFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.resetPasswordFragmentMembersInjector = ResetPasswordFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.myTicketsFragmentMembersInjector = MyTicketsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            // The inspection and history detail fragments also receive the cached products
            // repository.
            this.inspectionFragmentMembersInjector = InspectionFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.productsRepositoryProvider);
            // The service menu fragment gets the session database and the login service directly
            // instead of through a repository.
            this.serviceMenuFragmentMembersInjector = ServiceMenuFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.sessionDatabaseProvider, DaggerAppComponent.this.provideLoginServiceProvider);
            this.regulationsFragmentMembersInjector = RegulationsFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider);
            this.historyDetailFragmentMembersInjector = HistoryDetailFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.productsRepositoryProvider);
            this.regulationsActivityMembersInjector = RegulationsActivity_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.errorBusProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.confirmFragmentMembersInjector = ConfirmFragment_MembersInjector.create(DaggerAppComponent.this.provideViewModelFactoryProvider, DaggerAppComponent.this.paymentViewModelProvider);
        }

        /**
         * Fills a LoginActivity from the view model factory, error bus and user repository
         * providers. Its injected fields stay unset until this call.
         */
        @Override
        public void inject(LoginActivity loginActivity) {
            loginActivityMembersInjector.injectMembers(loginActivity);
        }

        @Override
        public void inject(LoginFragment loginFragment) {
            loginFragmentMembersInjector.injectMembers(loginFragment);
        }

        @Override
        public void inject(RegisterFragment registerFragment) {
            registerFragmentMembersInjector.injectMembers(registerFragment);
        }

        /**
         * MainActivity receives the same three providers as LoginActivity, so both see one error
         * bus and one user repository.
         */
        @Override
        public void inject(MainActivity mainActivity) {
            mainActivityMembersInjector.injectMembers(mainActivity);
        }

        @Override
        public void inject(ConfirmationCodeFragment confirmationCodeFragment) {
            confirmationCodeFragmentMembersInjector.injectMembers(confirmationCodeFragment);
        }

        @Override
        public void inject(AllProductsFragment allProductsFragment) {
            allProductsFragmentMembersInjector.injectMembers(allProductsFragment);
        }

        @Override
        public void inject(TicketsFragment ticketsFragment) {
            ticketsFragmentMembersInjector.injectMembers(ticketsFragment);
        }

        @Override
        public void inject(RecommendedProductsFragment recommendedProductsFragment) {
            recommendedProductsFragmentMembersInjector.injectMembers(recommendedProductsFragment);
        }

        @Override
        public void inject(SettingsFragment settingsFragment) {
            settingsFragmentMembersInjector.injectMembers(settingsFragment);
        }

        @Override
        public void inject(ChangePasswordFragment changePasswordFragment) {
            changePasswordFragmentMembersInjector.injectMembers(changePasswordFragment);
        }

        @Override
        public void inject(ChangePinFragment changePinFragment) {
            changePinFragmentMembersInjector.injectMembers(changePinFragment);
        }

        @Override
        public void inject(MyProfileFragment myProfileFragment) {
            myProfileFragmentMembersInjector.injectMembers(myProfileFragment);
        }

        /**
         * Gives the add balance fragment the shared PaymentViewModel along with the view model
         * factory.
         */
        @Override
        public void inject(AddBalanceFragment addBalanceFragment) {
            addBalanceFragmentMembersInjector.injectMembers(addBalanceFragment);
        }

        @Override
        public void inject(AddBalanceFinishedFragment addBalanceFinishedFragment) {
            addBalanceFinishedFragmentMembersInjector.injectMembers(addBalanceFinishedFragment);
        }

        @Override
        public void inject(ComplaintFragment complaintFragment) {
            complaintFragmentMembersInjector.injectMembers(complaintFragment);
        }

        /**
         * The buy ticket fragment gets the same cached PaymentViewModel as the add balance and
         * confirm fragments.
         */
        @Override
        public void inject(BuyTicketFragment buyTicketFragment) {
            buyTicketFragmentMembersInjector.injectMembers(buyTicketFragment);
        }

        @Override
        public void inject(BuyTicketFinishedFragment buyTicketFinishedFragment) {
            buyTicketFinishedFragmentMembersInjector.injectMembers(buyTicketFinishedFragment);
        }

        @Override
        public void inject(ResetPasswordFragment resetPasswordFragment) {
            resetPasswordFragmentMembersInjector.injectMembers(resetPasswordFragment);
        }

        @Override
        public void inject(MyTicketsFragment myTicketsFragment) {
            myTicketsFragmentMembersInjector.injectMembers(myTicketsFragment);
        }

        /**
         * The inspection fragment receives the cached products repository, the same instance the
         * product view models use.
         */
        @Override
        public void inject(InspectionFragment inspectionFragment) {
            inspectionFragmentMembersInjector.injectMembers(inspectionFragment);
        }

        /**
         * The service menu fragment gets the session database and the login service, both cached
         * at app level.
         */
        @Override
        public void inject(ServiceMenuFragment serviceMenuFragment) {
            serviceMenuFragmentMembersInjector.injectMembers(serviceMenuFragment);
        }

        @Override
        public void inject(RegulationsFragment regulationsFragment) {
            regulationsFragmentMembersInjector.injectMembers(regulationsFragment);
        }

        @Override
        public void inject(HistoryDetailFragment historyDetailFragment) {
            historyDetailFragmentMembersInjector.injectMembers(historyDetailFragment);
        }

        /**
         * RegulationsActivity is filled the same way as the login and main activities.
         */
        @Override
        public void inject(RegulationsActivity regulationsActivity) {
            regulationsActivityMembersInjector.injectMembers(regulationsActivity);
        }

        /**
         * The confirm fragment is the third receiver of the shared PaymentViewModel.
         */
        @Override
        public void inject(ConfirmFragment confirmFragment) {
            confirmFragmentMembersInjector.injectMembers(confirmFragment);
        }
    }

    /**
     * View model component created by extendToViewModel. Like ActivityComponentImpl, it reads
     * outer providers, builds one members injector per view model type and has no module.
     */
    private final class ViewModelComponentImpl implements ViewModelComponent {
        private MembersInjector<LoginActivityViewModel> loginActivityViewModelMembersInjector;
        private MembersInjector<RegisterViewModel> registerViewModelMembersInjector;
        private MembersInjector<LoginViewModel> loginViewModelMembersInjector;
        private MembersInjector<ConfirmationCodeViewModel> confirmationCodeViewModelMembersInjector;
        private MembersInjector<MainActivityViewModel> mainActivityViewModelMembersInjector;
        private MembersInjector<AllProductsViewModel> allProductsViewModelMembersInjector;
        private MembersInjector<ChangePasswordViewModel> changePasswordViewModelMembersInjector;
        private MembersInjector<ChangePinViewModel> changePinViewModelMembersInjector;
        private MembersInjector<MyProfileViewModel> myProfileViewModelMembersInjector;
        private MembersInjector<RecommendedProductsViewModel> recommendedProductsViewModelMembersInjector;
        private MembersInjector<ProductsViewModel> productsViewModelMembersInjector;
        private MembersInjector<ResetPasswordViewModel> resetPasswordViewModelMembersInjector;
        /**
         * Fully qualified because a second ConfirmationCodeViewModel, from the ui.code package, is
         * already imported. The two types get separate injectors and separate inject overloads.
         */
        private MembersInjector<pl.evtario.urbancard.ui.register.ConfirmationCodeViewModel> registerConfirmationCodeViewModelMembersInjector;

        private ViewModelComponentImpl() {
            initialize();
        }

        /**
         * Every injector here takes the context provider first. The second provider is the user
         * repository or the products repository, except for the login activity view model, which
         * takes the login service and the session database.
         */
        private void initialize() {
            // The login activity view model uses the login service and the session database
            // directly. The other login screens go through the user repository instead.
            this.loginActivityViewModelMembersInjector = LoginActivityViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.provideLoginServiceProvider, DaggerAppComponent.this.sessionDatabaseProvider);
            this.registerViewModelMembersInjector = RegisterViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.loginViewModelMembersInjector = LoginViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.confirmationCodeViewModelMembersInjector = ConfirmationCodeViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.mainActivityViewModelMembersInjector = MainActivityViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            // The all products, recommended products and products view models share the cached
            // products repository.
            this.allProductsViewModelMembersInjector = AllProductsViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.productsRepositoryProvider);
            this.changePasswordViewModelMembersInjector = ChangePasswordViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.changePinViewModelMembersInjector = ChangePinViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.myProfileViewModelMembersInjector = MyProfileViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.recommendedProductsViewModelMembersInjector = RecommendedProductsViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.productsRepositoryProvider);
            this.productsViewModelMembersInjector = ProductsViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.productsRepositoryProvider);
            this.resetPasswordViewModelMembersInjector = ResetPasswordViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
            this.registerConfirmationCodeViewModelMembersInjector = pl.evtario.urbancard.ui.register.ConfirmationCodeViewModel_MembersInjector.create(DaggerAppComponent.this.provideAppContextProvider, DaggerAppComponent.this.userRepositoryProvider);
        }

        /**
         * Fills a login activity view model with the context, the login service and the session
         * database.
         */
        @Override
        public void inject(LoginActivityViewModel loginActivityViewModel) {
            loginActivityViewModelMembersInjector.injectMembers(loginActivityViewModel);
        }

        @Override
        public void inject(RegisterViewModel registerViewModel) {
            registerViewModelMembersInjector.injectMembers(registerViewModel);
        }

        @Override
        public void inject(LoginViewModel loginViewModel) {
            loginViewModelMembersInjector.injectMembers(loginViewModel);
        }

        /**
         * Overload for the ui.code ConfirmationCodeViewModel. The ui.register type has its own
         * overload further down.
         */
        @Override
        public void inject(ConfirmationCodeViewModel confirmationCodeViewModel) {
            confirmationCodeViewModelMembersInjector.injectMembers(confirmationCodeViewModel);
        }

        @Override
        public void inject(MainActivityViewModel mainActivityViewModel) {
            mainActivityViewModelMembersInjector.injectMembers(mainActivityViewModel);
        }

        @Override
        public void inject(AllProductsViewModel allProductsViewModel) {
            allProductsViewModelMembersInjector.injectMembers(allProductsViewModel);
        }

        @Override
        public void inject(ChangePasswordViewModel changePasswordViewModel) {
            changePasswordViewModelMembersInjector.injectMembers(changePasswordViewModel);
        }

        @Override
        public void inject(ChangePinViewModel changePinViewModel) {
            changePinViewModelMembersInjector.injectMembers(changePinViewModel);
        }

        @Override
        public void inject(MyProfileViewModel myProfileViewModel) {
            myProfileViewModelMembersInjector.injectMembers(myProfileViewModel);
        }

        @Override
        public void inject(RecommendedProductsViewModel recommendedProductsViewModel) {
            recommendedProductsViewModelMembersInjector.injectMembers(recommendedProductsViewModel);
        }

        /**
         * Uses the outer component's payment view model injector, not a field of this class. A
         * PaymentViewModel filled here gets the same context and repositories as the cached one
         * handed to fragments.
         */
        @Override
        public void inject(PaymentViewModel paymentViewModel) {
            paymentViewModelMembersInjector.injectMembers(paymentViewModel);
        }

        @Override
        public void inject(ProductsViewModel productsViewModel) {
            productsViewModelMembersInjector.injectMembers(productsViewModel);
        }

        @Override
        public void inject(ResetPasswordViewModel resetPasswordViewModel) {
            resetPasswordViewModelMembersInjector.injectMembers(resetPasswordViewModel);
        }

        /**
         * Overload for the ui.register ConfirmationCodeViewModel, routed to its own injector. Java
         * picks between the two overloads by the argument's static type.
         */
        @Override
        public void inject(pl.evtario.urbancard.ui.register.ConfirmationCodeViewModel confirmationCodeViewModel) {
            registerConfirmationCodeViewModelMembersInjector.injectMembers(confirmationCodeViewModel);
        }
    }
}
