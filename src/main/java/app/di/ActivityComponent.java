/*
 * Holds a service component and a retained component given at construction, hands back the service
 * component, and builds a fixed set of string keys, each mapped to TRUE. The set is filled through
 * an o7.g1_2 builder that is sized first, then closed with a(true) and wrapped in bc.b_2.
 */
package app.di;

import app.ui2.CatalogKeyResolver;

import app.settings.SettingsScreensKt;

import app.sync4.ServerScreensKt;

import app.library2.LibraryScreenComposables;

import app.player.PauseScreenKt;

import app.dispatch.Ranges;

import o7.o2_2;

public final class ActivityComponent implements ActivityEntryPoints, xb.a_2, xb.g_2, ac.a_2 {
	public final ServiceComponent context;
	/**
	 * Stored as passed; no shown method reads it.
	 */
	public final RetainedComponent components;

	/**
	 * Both arguments are stored without null checks, so a null here only surfaces later when a
	 * caller uses it.
	 */
	public ActivityComponent(ServiceComponent context, RetainedComponent components) {
		this.context = context;
		this.components = components;
	}

	@Override
	public ServiceComponent getServiceComponent() {
		return context;
	}

	// Builds the map of class-name keys, each registered with TRUE.
	public final bc.b_2 a() {
        o2_2 settings;
        // 43 equals the number of c calls below. Adding or removing a key without changing this
        // number leaves the size hint and the real count apart.
        o7.z_2.d(43, "expectedSize");
        o7.g1_2 builder = new o7.g1_2(43);
        // One shared Boolean.TRUE instance is the value for every key, so the map carries only
        // which keys exist.
        Boolean flag = Boolean.TRUE;
        builder.c("sa.v", flag);
        builder.c("ta.l0", flag);
        builder.c("gb.n", flag);
        // The static field reads below are unused; they only touch the classes.
        int defaultIndex = SettingsScreensKt.defaultIndex;
        builder.c("gb.t", flag);
        builder.c("ua.i", flag);
        builder.c("gb.b0", flag);
        builder.c("va.m", flag);
        builder.c("ta.t0", flag);
        builder.c("wa.b1", flag);
        builder.c("wa.r1", flag);
        builder.c("gb.g2", flag);
        builder.c("gb.c3", flag);
        builder.c("ra.n", flag);
        builder.c("gb.t3", flag);
        builder.c("wa.d3", flag);
        builder.c("ya.v3", flag);
        builder.c("gb.g7", flag);
        int composeFlags = LibraryScreenComposables.stableFlags;
        builder.c("za.b0", flag);
        builder.c("za.t0", flag);
        builder.c("gb.j8", flag);
        builder.c("gb.t8", flag);
        builder.c("gb.z8", flag);
        builder.c("xa.n7", flag);
        int rangeFlags = Ranges.stableFlags;
        builder.c("ab.i2", flag);
        int catalogFlags = CatalogKeyResolver.stableFlags;
        builder.c("na.a4", flag);
        builder.c("gb.rb", flag);
        int startIndex = PauseScreenKt.startIndex;
        builder.c("bb.vl", flag);
        builder.c("db.m0", flag);
        builder.c("oa.b0", flag);
        builder.c("eb.s1", flag);
        builder.c("gb.hc", flag);
        builder.c("fb.d2", flag);
        builder.c("ra.q", flag);
        int defaultIndexValue = ServerScreensKt.defaultIndex;
        builder.c("sa.r0", flag);
        builder.c("gb.gf", flag);
        builder.c("hb.g1", flag);
        builder.c("gb.eg", flag);
        builder.c("gb.dh", flag);
        builder.c("ib.v", flag);
        builder.c("gb.wh", flag);
        builder.c("gb.bj", flag);
        builder.c("gb.mj", flag);
        builder.c("lb.q0", flag);
        // Every key must be added before this call, because the result is built from the builder's
        // contents at this point.
        settings = builder.a(true);
        return new bc.b_2(settings);
	}
}
