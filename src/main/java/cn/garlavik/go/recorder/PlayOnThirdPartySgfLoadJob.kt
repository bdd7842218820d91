package cn.garlavik.go.recorder

import app.recorder.ui.SgfListFragment

/** Loads an SGF file through the activity and hands it to the SGF fragment when one is returned. */
suspend fun PlayOnThirdPartyActivity.loadSgfInto(sgfFragment: SgfListFragment) {
    val file = loadSgfFile()
    // A null result means nothing was loaded, so the list stays unchanged.
    if (file != null) sgfFragment.prependFile(file)
}
