package app.stream;

import com.garmin.fit.ExdDataConceptConfigurationMesg;

/**
 * A decoded FIT exd_data_concept_configuration message (number 202), as StreamDispatcher hands it to its CourseSelectHandlers.
 */
public class CourseSelectEvent extends ExdDataConceptConfigurationMesg {
    public CourseSelectEvent(final StreamRecord record) {
        // The record's fields become readable through the ExdDataConceptConfigurationMesg getters.
        super(record);
    }
}
