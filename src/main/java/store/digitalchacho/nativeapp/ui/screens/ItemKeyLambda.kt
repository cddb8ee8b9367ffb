package store.digitalchacho.nativeapp.ui.screens
