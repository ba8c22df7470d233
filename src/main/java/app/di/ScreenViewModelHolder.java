/*
 * Holds forty-three ProviderFactory objects, indexed 0 through 42, for one ServiceComponent and
 * one lifecycle s0_2 owner, and offers a direct way to build a LibraryMetaSyncer. Each factory
 * receives the shared component, this holder and its own index. createScreenModel does not use the
 * factories. It assembles its object from component providers on every call.
 */
package app.di;

import com.sysalin.tv.data.local.WatchedSeriesStateHolder;

import app.library.LibraryMetaSyncer;
import app.metadata.TmdbService;
import app.data.sync.LibraryEntryOps;
import app.data.sync.StreamSource;
import app.data.sync.WatchProgressOps;

public final class ScreenViewModelHolder implements xb.e_2, ac.a_2 {

    /**
     * Public and final, and set once in the constructor before any factory is created.
     */
    public final androidx.lifecycle.s0_2 owner;

    /**
     * The number in each field name matches the index passed to its ProviderFactory, from 0 to 42.
     * All factories get the same component and holder, so the index is the only thing that tells
     * them apart here, and any change must keep names and indexes matched.
     */
    public final ProviderFactory factory0;
    public final ProviderFactory factory1;
    public final ProviderFactory factory2;
    public final ProviderFactory factory3;
    public final ProviderFactory factory4;
    public final ProviderFactory factory5;
    public final ProviderFactory factory6;
    public final ProviderFactory factory7;
    public final ProviderFactory factory8;
    public final ProviderFactory factory9;
    public final ProviderFactory factory10;
    public final ProviderFactory factory11;
    public final ProviderFactory factory12;
    public final ProviderFactory factory13;
    public final ProviderFactory factory14;
    public final ProviderFactory factory15;
    public final ProviderFactory factory16;
    public final ProviderFactory factory17;
    public final ProviderFactory factory18;
    public final ProviderFactory factory19;
    public final ProviderFactory factory20;
    public final ProviderFactory factory21;
    public final ProviderFactory factory22;
    public final ProviderFactory factory23;
    public final ProviderFactory factory24;
    public final ProviderFactory factory25;
    public final ProviderFactory factory26;
    public final ProviderFactory factory27;
    public final ProviderFactory factory28;
    public final ProviderFactory factory29;
    public final ProviderFactory factory30;
    public final ProviderFactory factory31;
    public final ProviderFactory factory32;
    public final ProviderFactory factory33;
    public final ProviderFactory factory34;
    public final ProviderFactory factory35;
    public final ProviderFactory factory36;
    public final ProviderFactory factory37;
    public final ProviderFactory factory38;
    public final ProviderFactory factory39;
    public final ProviderFactory factory40;
    public final ProviderFactory factory41;
    public final ProviderFactory factory42;

    /**
     * Shared by every factory and by createScreenModel, which reaches host.a and the serviceNN
     * providers through it.
     */
    public final ServiceComponent component;

    /**
     * component and owner are assigned before the factories are built, so each factory receives
     * this holder with both fields already set. While any one factory is being constructed, the
     * factory fields with higher indexes are still null.
     */
    public ScreenViewModelHolder(ServiceComponent component, RetainedComponent componentHolder, androidx.lifecycle.s0_2 owner) {
        this.component = component;
        this.owner = owner;

        // Each provider is identified by its index.
        this.factory0 = new ProviderFactory(component, this, 0);
        this.factory1 = new ProviderFactory(component, this, 1);
        this.factory2 = new ProviderFactory(component, this, 2);
        this.factory3 = new ProviderFactory(component, this, 3);
        this.factory4 = new ProviderFactory(component, this, 4);
        this.factory5 = new ProviderFactory(component, this, 5);
        this.factory6 = new ProviderFactory(component, this, 6);
        this.factory7 = new ProviderFactory(component, this, 7);
        this.factory8 = new ProviderFactory(component, this, 8);
        this.factory9 = new ProviderFactory(component, this, 9);
        this.factory10 = new ProviderFactory(component, this, 10);
        this.factory11 = new ProviderFactory(component, this, 11);
        this.factory12 = new ProviderFactory(component, this, 12);
        this.factory13 = new ProviderFactory(component, this, 13);
        this.factory14 = new ProviderFactory(component, this, 14);
        this.factory15 = new ProviderFactory(component, this, 15);
        this.factory16 = new ProviderFactory(component, this, 16);
        this.factory17 = new ProviderFactory(component, this, 17);
        this.factory18 = new ProviderFactory(component, this, 18);
        this.factory19 = new ProviderFactory(component, this, 19);
        this.factory20 = new ProviderFactory(component, this, 20);
        this.factory21 = new ProviderFactory(component, this, 21);
        this.factory22 = new ProviderFactory(component, this, 22);
        this.factory23 = new ProviderFactory(component, this, 23);
        this.factory24 = new ProviderFactory(component, this, 24);
        this.factory25 = new ProviderFactory(component, this, 25);
        this.factory26 = new ProviderFactory(component, this, 26);
        this.factory27 = new ProviderFactory(component, this, 27);
        this.factory28 = new ProviderFactory(component, this, 28);
        this.factory29 = new ProviderFactory(component, this, 29);
        this.factory30 = new ProviderFactory(component, this, 30);
        this.factory31 = new ProviderFactory(component, this, 31);
        this.factory32 = new ProviderFactory(component, this, 32);
        this.factory33 = new ProviderFactory(component, this, 33);
        this.factory34 = new ProviderFactory(component, this, 34);
        this.factory35 = new ProviderFactory(component, this, 35);
        this.factory36 = new ProviderFactory(component, this, 36);
        this.factory37 = new ProviderFactory(component, this, 37);
        this.factory38 = new ProviderFactory(component, this, 38);
        this.factory39 = new ProviderFactory(component, this, 39);
        this.factory40 = new ProviderFactory(component, this, 40);
        this.factory41 = new ProviderFactory(component, this, 41);
        // Index 42 is the highest one in use.
        this.factory42 = new ProviderFactory(component, this, 42);

    }

    /**
     * Builds a new LibraryMetaSyncer on every call, fetching each service through its get() at
     * call time. The casts follow the constructor's order: host.a, LibraryEntryOps,
     * WatchProgressOps, StreamSource, WatchedSeriesStateHolder, TmdbService. A provider returning another
     * type throws ClassCastException.
     */
    public final LibraryMetaSyncer createScreenModel() {
        // host.a is read as a plain field rather than through a provider, so it is whatever value
        // host holds at the moment of this call.
        return new LibraryMetaSyncer(
                component.host.a,
                (LibraryEntryOps) component.service106.get(),
                (WatchProgressOps) component.service97.get(),
                (StreamSource) component.service52.get(),
                (WatchedSeriesStateHolder) component.service66.get(),
                (TmdbService) component.service56.get()
        );
    }
}
