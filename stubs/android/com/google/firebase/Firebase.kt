// Stand-in for the Firebase entry point (com.google.firebase:firebase-common), which no registry here serves: the receiver of the per-product extensions.
package com.google.firebase

object Firebase
