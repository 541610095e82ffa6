/*
 * Null input gives an empty list; GLOBAL, if present, is moved to the front wherever the name sort
 * placed it.
 */
package com.qualavia.common.util

import java.util.Locale

object CountryListHelper {

    /** GLOBAL first, then the languages by their display names, each once. */
    fun arrangeCountries(countries: MutableList<String>?): MutableList<String> {
        val arranged = countries.orEmpty().distinct().sortedBy { Locale(it).displayLanguage }.toMutableList()
        if (arranged.remove("GLOBAL")) arranged.add(0, "GLOBAL")
        return arranged
    }
}
