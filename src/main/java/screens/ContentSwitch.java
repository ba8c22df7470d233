/*
 * Composable that picks one of three content lambdas from the runtime type of screen. A
 * CloudSource gets loadingContent, an o8.o_2 gets emptyContent, a BadgeRuleJson gets errorContent,
 * and any other type throws. loadingContent and emptyContent receive stateSource, while
 * errorContent also receives screen and holder. Each of the three lambdas gets the composer and a
 * change mask of 0.
 */
package screens;

import androidx.compose.ui.Modifier;
import app.content.BadgeRuleJson;
import app.content.CandidateKind;
import app.content.CloudSource;
import app.controls.PlayerControls;

import g1.k0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import o8.o_2;


public final class ContentSwitch implements Function2 {
    public final CandidateKind screen;
    public final Function3 loadingContent;
    public final Modifier stateSource;
    public final Function3 emptyContent;
    public final Function5 errorContent;
    public final PlayerControls holder;

    public ContentSwitch(CandidateKind screen, Function3 loadingContent, Modifier stateSource,
                         Function3 emptyContent, Function5 errorContent, PlayerControls holder) {
        this.screen = screen;
        this.loadingContent = loadingContent;
        this.stateSource = stateSource;
        this.emptyContent = emptyContent;
        this.errorContent = errorContent;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object o, Object changed) {
        int intValue = ((Number) changed).intValue();
        Integer zero = 0;
        k0_2 composer;
        // All work is skipped only when the two low bits of changed equal 2 and composer.G() is
        // true; X() is then called instead. G() is not evaluated otherwise, because &&
        // short-circuits. For example, changed 6 gives 6 & 3 = 2 and checks G(), while 7 gives 3
        // and renders.
        if ((intValue & 3) == 2 && (composer = (k0_2) o).G()) {
            composer.X();
        } else {
            if (this.screen instanceof CloudSource) {
                k0_2 composer2 = (k0_2) o;
                // Each branch opens with d0 and its own constant and closes with p(false). Keep
                // the two calls paired when adding or moving a branch.
                composer2.d0(-900495891);
                this.loadingContent.invoke(this.stateSource, composer2, zero);
                composer2.p(false);
            } else if (this.screen instanceof o_2) {
                k0_2 composer2 = (k0_2) o;
                composer2.d0(-900494353);
                this.emptyContent.invoke(this.stateSource, composer2, zero);
                composer2.p(false);
            } else if (this.screen instanceof BadgeRuleJson) {
                k0_2 composer2 = (k0_2) o;
                composer2.d0(-900492731);
                this.errorContent.invoke(this.screen, this.holder, this.stateSource, composer2, zero);
                composer2.p(false);
            } else {
                // A screen of any other type ends in a throw of whatever n_2.n returns, so every
                // screen that reaches this lambda must be one of the three types above.
                throw androidx.datastore.preferences.protobuf.n_2.n((k0_2) o, -900497619, false);
            }
        }
        return Unit.INSTANCE;
    }
}
