/*
 * Fills viewModelFactory and productsRepository on an InspectionFragment from two providers held
 * in final fields. After create builds the injector, injectMembers runs per fragment, fetching a
 * value from each provider on every call and assigning it directly, so those fields must remain
 * accessible here.
 */
package pl.evtario.urbancard.ui.my_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.d2.ViewModelFactory;
import pl.evtario.urbancard.model.products.ProductsRepository;

public final class InspectionFragment_MembersInjector implements MembersInjector<InspectionFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public InspectionFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    // Active only with assertions enabled. Otherwise null is stored and fails later.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert productsRepositoryProvider != null;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<InspectionFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new InspectionFragment_MembersInjector(viewModelFactoryProvider, productsRepositoryProvider);
  }

  @Override
  public void injectMembers(InspectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If productsRepositoryProvider.get throws, viewModelFactory has already been replaced.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.productsRepository = productsRepositoryProvider.get();
  }
}
