/*
 * Checks how the data-binding mapper answers for things it does not hold. An unknown layout id
 * gives no binding, and a wrong or missing root tag throws. Unknown tags map to layout id 0, while
 * every public BR field converts back to its own name.
 */
package de.dm.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mapper's answers for layouts, tags and ids that it does not hold.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void anUnknownLayoutGetsNoBindingAndAWrongOrMissingTagThrows() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag("layout/activity_main_0");
        // The tag matches, but adding one to the layout id gives an id the mapper does not hold,
        // so it returns null instead of checking the tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_main + 1));

        view.setTag("layout/other_0");
        // The layout id is known here, so the mismatched tag is what makes it throw.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
        view.setTag(null);
        // With a null tag only RuntimeException is asserted, not a particular subclass.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
    }

    @Test
    public void tagsAndIdsMapBothWaysAndUnknownOnesGiveNothing() throws IllegalAccessException {
        assertEquals(R.layout.activity_main, mapper.getLayoutId("layout/activity_main_0"));
        assertEquals(0, mapper.getLayoutId("layout/other_0"));
        assertEquals(0, mapper.getLayoutId(null));

        // The BR fields are read by reflection, so any id the build adds is covered without
        // editing this test.
        for (Field field : BR.class.getFields()) {
            assertEquals(field.getName(), mapper.convertBrIdToString(field.getInt(null)));
        }
        assertNull(mapper.convertBrIdToString(8));
    }
}
