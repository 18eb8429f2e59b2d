package ai.dordevik.anurasdk.core

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The study data is the DFX licence: one that is not the maker's gives no factory, so no pipeline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnuraCoreTest {
    @Test
    fun studyDataThatIsNotALicenceGivesNoFactory() {
        val core = Core.createAnuraCore(ApplicationProvider.getApplicationContext())
        assertNull(core.createDFXFactory(ByteArray(0), null))
        assertNull(core.createDFXFactory("{\"StudyID\":\"1\"}".toByteArray(), "discrete"))
        core.close()
    }
}
