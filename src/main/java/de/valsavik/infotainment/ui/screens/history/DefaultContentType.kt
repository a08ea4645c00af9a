package de.valsavik.infotainment.ui.screens.history

// Every item shares the same (null) content type.
internal val DefaultContentType: Any.() -> Any? = { null }
