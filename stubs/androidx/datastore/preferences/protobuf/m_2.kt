// Stand-in for the minified library base class androidx.datastore.preferences.protobuf.m_2, which app.serialization.EmptyProtoMessage and EmptyProtoMessageAlt extend as singletons; no member of it is called.
package androidx.datastore.preferences.protobuf

open class m_2
