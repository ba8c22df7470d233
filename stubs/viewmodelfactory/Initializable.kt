// Stands in for Hilt's HiltViewModelFactory.ActivityCreatorEntryPoint: the entry point through which
// an activity's component hands out its view-model keys and components.
package viewmodelfactory

interface Initializable
