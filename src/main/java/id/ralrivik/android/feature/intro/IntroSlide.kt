package id.ralrivik.android.feature.intro

/**
 * One intro page: its title, its text and a drawable resource id.
 */
data class IntroSlide(val title: String, val descriptor: String, val icon: Int)
