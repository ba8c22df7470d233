package app.home

/** An action on a home item, as the item handlers receive it. */
interface ItemAction
