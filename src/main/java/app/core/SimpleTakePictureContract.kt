/*
 * Launches the camera capture intent to write a photo to a given Uri and returns that Uri when the
 * capture succeeds. The target Uri is parked in the host fragment's arguments Bundle between
 * createIntent and parseResult, so it is still there after the fragment is recreated.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment

public class SimpleTakePictureContract(hostFragment: Fragment): ActivityResultContract<Uri, Uri>() {

  private val arguments = hostFragment.arguments ?: Bundle().also { hostFragment.arguments = it }

  override fun createIntent(context: Context, input: Uri): Intent {
    arguments.putParcelable(EXTRA_FILE_URI, input)
    return Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): Uri {
    val containsKey = arguments.containsKey(EXTRA_FILE_URI)
    val result = when {
      // From API 33 the typed getParcelable overload is used; older releases fall back to the
      // untyped one on the next branch.
      containsKey && resultCode == Activity.RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
        arguments.getParcelable(EXTRA_FILE_URI, Uri::class.java) ?: Uri.EMPTY
      containsKey && resultCode == Activity.RESULT_OK ->
        arguments.getParcelable<Uri>(EXTRA_FILE_URI) ?: Uri.EMPTY
      else -> Uri.EMPTY
    }
    // The key is cleared on every result so a later capture cannot return a stale Uri.
    arguments.remove(EXTRA_FILE_URI)
    return result
  }

  public companion object {
    private const val EXTRA_FILE_URI = "com.core.team.renins.files.pickers.SimpleTakePicture.FILE_URI"
  }
}
