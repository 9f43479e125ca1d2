/*
 * Sets the one language repository field of an UrbanCardApp from a Dagger provider, taking a new
 * get() result on each injectMembers call.
 */
package pl.evtario.urbancard.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.evtario.urbancard.model.lang.LanguageRepository;

public final class UrbanCardApp_MembersInjector implements MembersInjector<UrbanCardApp> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  public UrbanCardApp_MembersInjector(Provider<LanguageRepository> languageRepositoryProvider) {
    assert languageRepositoryProvider != null;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  public static MembersInjector<UrbanCardApp> create(
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new UrbanCardApp_MembersInjector(languageRepositoryProvider);
  }

  @Override
  public void injectMembers(UrbanCardApp instance) {
    // A null target fails with NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must be accessible from this package.
    instance.languageRepository = languageRepositoryProvider.get();
  }
}
