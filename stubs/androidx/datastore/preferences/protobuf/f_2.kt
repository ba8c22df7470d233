// Stand-in for androidx.datastore.preferences.protobuf.f_2, an R8-merged class whose kind 8 is the parser configuration the bundled org.json's tokener (de.f_2) takes.
package androidx.datastore.preferences.protobuf

class f_2(val kind: Int)
