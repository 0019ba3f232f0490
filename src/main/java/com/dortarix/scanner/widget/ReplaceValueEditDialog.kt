/*
 * Edits one ReplaceValue in a dialog and reports the outcome to the parent fragment manager under
 * "edit_dialog". The report carries the position, the item and a delete flag. OK writes the fields
 * back into the same item before reporting, and Cancel reports nothing.
 */
package com.dortarix.scanner.widget

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dortarix.scanner.room.entities.ReplaceValue
import com.nordalp.scanner.R

class ReplaceValueEditDialog(private val item: ReplaceValue, private val position: Int) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(requireContext(), R.layout.dialog_replace_value, null)
        val value = view.requireViewById<EditText>(R.id.value)
        val replacement = view.requireViewById<EditText>(R.id.replacement)
        value.setText(item.value)
        replacement.setText(item.replacement)
        val active = view.requireViewById<CheckBox>(R.id.active).apply { isChecked = item.active }
        val builder = AlertDialog.Builder(requireContext()).setView(view)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                item.value = value.text.toString()
                item.replacement = replacement.text.toString()
                item.active = active.isChecked
                answer(false)
            }
        // A position of -1 offers no Delete button.
        if (position != -1)
            // Delete reports the item without the edits typed into the fields.
            builder.setNeutralButton("Delete") { _, _ -> answer(true) }
        return builder.create()
    }

    private fun answer(delete: Boolean) = parentFragmentManager.setFragmentResult("edit_dialog",
        bundleOf("position" to position, "item" to item, "delete" to delete))
}
