package app.core

// The unlock screen's view model ([PinCodeViewModel]) and its factory under the names
// EnterPinFragment uses.

typealias PinCodeViewModelFactory = PinCodeViewModel.PinCodeViewModelFactory
typealias EnterPinViewModel = PinCodeViewModel
