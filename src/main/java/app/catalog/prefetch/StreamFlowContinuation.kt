package app.catalog.prefetch
