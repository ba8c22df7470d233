/*
 * A no-argument callback whose kind picks one navigation step on the stored navigator. Kind 1
 * navigates to "supporters_contributors" and kind 2 to "licenses_attributions". Kind 8 navigates
 * to "home" with a NavActionBuilder(23) option block. Kinds 0 and 3 to 7, and any other value, pop
 * the back stack.
 */
package app.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.NavController;
import navigation.Navigator;

public final class NavigationAction implements Function0 {
    public final int kind;
    public final Navigator navController;

    public NavigationAction(Navigator navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        Navigator nav = this.navController;
        switch (this.kind) {
            case 0: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 1: {
                // The trailing 6 is passed through unchanged to NavController.navigate; the same
                // value is used for the licenses route.
                NavController.navigate(nav, "supporters_contributors", null, 6);
                return Unit.INSTANCE;
            }
            case 2: {
                NavController.navigate(nav, "licenses_attributions", null, 6);
                return Unit.INSTANCE;
            }
            case 3: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 4: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 5: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 6: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 7: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
            case 8: {
                // The builder receives the navigate options for the "home" destination.
                NavActionBuilder action = new NavActionBuilder(23);
                nav.navigate("home", action);
                return Unit.INSTANCE;
            }
            default: {
                nav.popBackStack();
                return Unit.INSTANCE;
            }
        }
    }
}
