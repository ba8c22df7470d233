package app.ui.detail
