/*
 * Shows the settings screens in the content area and keeps the title and a Help menu item in step
 * with the FragmentWithHelp on top. Each back stack change refreshes the title and rebuilds the
 * menu. Help appears only for screens that have it, and it opens their page from the app assets in
 * a dialog.
 */
package com.dortarix.scanner

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dortarix.scanner.fragments.FragmentWithHelp
import com.dortarix.scanner.fragments.RootSettingsFragment
import com.nordalp.scanner.R

class MainActivity : AppCompatActivity() {

    /**
     * Read fresh on each use; a fragment there that is not a FragmentWithHelp makes the cast
     * throw.
     */
    private val current get() = supportFragmentManager.findFragmentById(android.R.id.content) as FragmentWithHelp?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener {
            title = current?.getTitle()
            invalidateOptionsMenu()
        }
        // Only on first launch, because after recreation the fragment manager restores the screen
        // itself.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, RootSettingsFragment()).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (current?.hasHelp() == true)
            menu.add(0, R.id.help, 0, "Help")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.help)
            return super.onOptionsItemSelected(item)
        // The id lets the page be found inside the dialog. The item exists only when the top
        // screen reported help, and a help path of root.html loads help/root.html from the app
        // assets.
        val page = WebView(this)
        page.id = R.id.help
        page.loadUrl("file:///android_asset/help/" + current!!.getHelpPath())
        AlertDialog.Builder(this).setView(page).show()
        return true
    }
}

class DemoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(android.widget.EditText(this).apply { hint = "Scan here" })
    }
}
