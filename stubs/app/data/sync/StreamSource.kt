// PLACEHOLDER: stands in for the interface of app.data.sync.StreamSource (src/main/java/app/data/sync/StreamSource.java, left out: its static helper casts to the left-out app.sync.MetaRepository); delete this file when that file comes into the build.
package app.data.sync

interface StreamSource
