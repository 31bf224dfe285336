package com.renlenix.renlenix.trainings;

/**
 * Training attendance: the training form as the training menu opens it (Selector "Training ID ", no
 * Columnvalues), so just the box; Update saves to the typed training's row.
 */
public class svTraningAttendance extends svTraningAdd {
}
