/*
 * Serves personal library lists by checking and stripping the list keys, then delegating to the
 * LibraryRepository held by the wrapped LibraryRepositoryImpl. Reads and edits go through
 * runMutation, which receives a pair of operation objects built from the stripped ids. Every
 * method hands back the suspension marker when the repository suspends and Unit otherwise. A key
 * that breaks the prefix rule throws IllegalArgumentException before the repository is touched.
 */
package app.sync;

import app.tracking.LibraryListProvider;
import app.tracking.TrackingCapabilities;

import com.sysalin.tv.domain.model.LibraryListPrivacy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

public final class PersonalListRepository implements LibraryListProvider {
    /**
     * Built once in the constructor from every LibraryListPrivacy entry, and the same instance is
     * returned on each getCapabilities call.
     */
    public final TrackingCapabilities capabilities;
    /**
     * Only its source field, a LibraryRepository, is used by the methods below.
     */
    public final LibraryRepositoryImpl dataSource;

    public PersonalListRepository(LibraryRepositoryImpl dataSource) {
        this.dataSource = dataSource;
        this.capabilities = new TrackingCapabilities(LibraryListPrivacy.getEntries(), true, true);
    }

    // Keys of personal lists carry a "personal:" prefix in front of a non-blank id.
    public static String stripPersonalPrefix(String key) {
        // The match is case-sensitive, so "Personal:42" is rejected.
        if (!StringsKt.startsWith(key, "personal:", false)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // "personal:42" becomes "42".
        String stripped = StringsKt.removePrefix(key, "personal:");
        // A key of just "personal:" or "personal:   " leaves a blank id and is rejected.
        if (StringsKt.isBlank(stripped)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return stripped;
    }

    @Override // app.tracking.LibraryListProvider
    public final Object createList(String str, String str2, LibraryListPrivacy libraryListPrivacy, CreateListContinuation createListContinuation) {
        // Unlike the other methods, this one passes its arguments through with no prefix handling.
        Object result = this.dataSource.source.createList(str, str2, libraryListPrivacy, createListContinuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // app.tracking.LibraryListProvider
    public final Object getListItems(String str, OwnerContinuation ownerContinuation) {
        LibraryRepository libraryRepository = this.dataSource.source;
        String listId = stripPersonalPrefix(str);
        // getClass() is called only for its side effect of throwing NullPointerException if the
        // repository is null.
        libraryRepository.getClass();
        // The same list id feeds both operation objects, with variant 0 for each.
        Object collect = libraryRepository.runMutation(new SwitchLambda(libraryRepository, listId, 0), new SyncOperationLambda(0, libraryRepository, listId, null), ownerContinuation);
        // Any non-suspended result is folded into Unit, so the repository's own return value never
        // reaches the caller.
        if (collect != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            collect = Unit.INSTANCE;
        }
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }

    @Override // app.tracking.LibraryListProvider
    public final TrackingCapabilities getCapabilities() {
        return this.capabilities;
    }

    @Override // app.tracking.LibraryListProvider
    public final Object reorderLists(List list, InvokeContinuation invokeContinuation) {
        LibraryRepository libraryRepository = this.dataSource.source;
        Iterable<String> iterable = (Iterable) list;
        // Every key is checked in this first pass, so one bad key throws before any reorder
        // starts.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (String str : iterable) {
            if (!StringsKt.startsWith(str, "personal:", false)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String strStripPersonalPrefix = StringsKt.removePrefix(str, "personal:");
            if (StringsKt.isBlank(strStripPersonalPrefix)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            arrayList.add(strStripPersonalPrefix);
        }
        libraryRepository.getClass();
        ArrayList arrayList2 = new ArrayList();
        for (String str2 : (Iterable<String>) arrayList) {
            // Ids that do not parse as a Long are dropped here but stay in arrayList. For example,
            // ["personal:3", "personal:abc"] gives arrayList ["3", "abc"] and arrayList2 [3].
            Long parsed = StringsKt.toLongOrNull(StringsKt.removePrefix(str2, "personal:"));
            if (parsed != null) {
                arrayList2.add(parsed);
            }
        }
        // When no id parses, including when the input list is empty, runMutation is skipped and
        // Unit is returned at once. Otherwise the string ids go to SwitchLambda and the numeric
        // ids to SyncOperationLambda.
        Object result = arrayList2.isEmpty() ? Unit.INSTANCE : libraryRepository.runMutation(new SwitchLambda(arrayList, libraryRepository, 1), new SyncOperationLambda(1, libraryRepository, arrayList2, null), invokeContinuation);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = Unit.INSTANCE;
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // app.tracking.LibraryListProvider
    public final Object updateList(String str, String str2, String str3, LibraryListPrivacy libraryListPrivacy, MultiArgContinuation multiArgContinuation) {
        LibraryRepository libraryRepository = this.dataSource.source;
        // Only the list key is stripped; str2, str3 and the privacy value are passed through
        // unchanged to both operation objects.
        String listId = stripPersonalPrefix(str);
        libraryRepository.getClass();
        Object collect = libraryRepository.runMutation(new BranchingLambda((Object) libraryRepository, (Object) listId, (Object) str2, (Object) str3, (Object) libraryListPrivacy, 0), new ExperienceModeItem(libraryRepository, listId, str2, str3, libraryListPrivacy, null), multiArgContinuation);
        if (collect != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            collect = Unit.INSTANCE;
        }
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
