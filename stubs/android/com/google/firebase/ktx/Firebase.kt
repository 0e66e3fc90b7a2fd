// Stand-in for the Firebase KTX entry point (com.google.firebase:firebase-common-ktx), which no registry here serves: the receiver of the per-product extensions.
package com.google.firebase.ktx

object Firebase
