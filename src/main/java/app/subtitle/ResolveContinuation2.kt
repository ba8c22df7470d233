package app.subtitle
