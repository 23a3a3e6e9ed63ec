/*
 * Robolectric tests drive MainActivity's Compose screen by tapping nodes found by their text, then
 * read the Intent the activity started through its shadow. Both link buttons must launch Custom
 * Tabs intents with fixed URLs, and the last test switches activity resolution on to simulate a
 * phone with no browser.
 */
package ru.caltebex.gps

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * nextStartedActivity removes and returns the oldest recorded launch, or null if none
     * happened, so each test reads it once after each tap.
     */
    private fun opened() = shadowOf(rule.activity).nextStartedActivity

    private fun message() = rule.onNodeWithText("Установите браузер, чтобы открыть пульт.")

    @Test
    fun showsScreen() {
        // substring = true lets these short fragments match longer labels.
        for (text in listOf("Менеджер", "Пульт GPS", "Парк на связи", "Проверьте", "Войти через UNI", "учётную", "Как подключить")) {
            rule.onNodeWithText(text, substring = true).assertExists()
        }
    }

    @Test
    fun uniOpensConsole() {
        tap("Войти через UNI")
        val intent = opened()
        assertEquals("https://uni-transit.example:18463/guide/gps-manager/", intent.dataString)
        // The hex literal is a Long, and toInt() keeps its low 32 bits so it compares with the Int
        // extra.
        assertEquals(0xFFFBF7F2.toInt(), intent.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, intent.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0))
    }

    @Test
    fun guideOpens() {
        tap("Как подключить телефон")
        assertEquals("https://transit.example/guide/integrations.html", opened().dataString)
    }

    @Test
    fun noBrowserShowsMessage() {
        // With checks on, startActivity throws when nothing resolves the intent, and the screen
        // must turn that into the message.
        shadowOf(rule.activity.application).checkActivities(true)
        tap("Как подключить телефон")
        message().assertExists()
        shadowOf(rule.activity.application).checkActivities(false)
        tap("Войти через UNI")
        // A successful launch after the failed one must also clear the earlier message.
        message().assertDoesNotExist()
    }
}
