/*
 * Creates a UserRepository with its no-argument constructor and then passes it to the members
 * injector, so the repository's dependencies arrive as fields rather than constructor arguments.
 */
package pl.evtario.urbancard.model.user;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final MembersInjector<UserRepository> userRepositoryMembersInjector;

  public UserRepository_Factory(MembersInjector<UserRepository> userRepositoryMembersInjector) {
    assert userRepositoryMembersInjector != null;
    this.userRepositoryMembersInjector = userRepositoryMembersInjector;
  }

  @Override
  public UserRepository get() {
    // All members are set after the no-argument constructor has run.
    return MembersInjectors.injectMembers(userRepositoryMembersInjector, new UserRepository());
  }

  /**
   * create() only stores the injector; every get() makes a new UserRepository, because this class
   * keeps none.
   */
  public static Factory<UserRepository> create(
      MembersInjector<UserRepository> userRepositoryMembersInjector) {
    return new UserRepository_Factory(userRepositoryMembersInjector);
  }
}
