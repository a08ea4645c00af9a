package com.ellavio.blitzerde.activity.main

/** Invoked when the quick settings are dismissed. */
internal fun quickSettingsDismissedAction(viewModel: MainActivityViewModel): () -> Unit =
    viewModel::onQuickSettingsDismissed
