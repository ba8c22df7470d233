package holders

/** A nullable Boolean kept by reference, read and written through its value property (app.ui.lambdas.ReceiverPropertyRef kind 1). */
class BooleanHolder(var value: Boolean? = null)
