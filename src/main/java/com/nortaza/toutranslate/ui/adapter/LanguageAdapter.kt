/*
 * Lists languages for picking, with a text filter over their names and a click callback that
 * receives the tapped LanguageBean. all is fixed at construction; shown is the list on screen,
 * replaced by filter and restored by resetFilter, each followed by a full redraw.
 */
package com.nortaza.toutranslate.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.databinding.ItemLanguageBinding
import repository.LanguageUtils

/**
 * The languages, with an Auto detect row first when [autoDetect]; the one named [lastLang] is
 * marked.
 */
class LanguageAdapter(autoDetect: Boolean, private val lastLang: String?) :
    RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(val bind: ItemLanguageBinding) : RecyclerView.ViewHolder(bind.root)

    private val all = (if (autoDetect) listOf(LanguageUtils.auto) else emptyList()) + LanguageUtils.languages
    private var shown = all
    private var onItemClick: ((LanguageBean) -> Unit)? = null

    fun setOnItemClick(listener: (LanguageBean) -> Unit) {
        onItemClick = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String) {
        // Matching is by name, ignores case and trims the query first. For example, "  SPA" keeps
        // Spanish, and a blank query keeps every row.
        shown = all.filter { it.name.contains(query.trim(), ignoreCase = true) }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetFilter() {
        shown = all
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val lang = shown[position]
        holder.bind.tvName.text = lang.name
        // lastLang is compared with the display name, not the code, so passing a code such as "es"
        // marks no row.
        holder.bind.ivSelected.visibility = if (lang.name == lastLang) View.VISIBLE else View.INVISIBLE
        holder.bind.root.setOnClickListener { onItemClick?.invoke(lang) }
    }
}
