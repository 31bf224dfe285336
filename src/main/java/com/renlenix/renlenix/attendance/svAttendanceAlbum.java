package com.renlenix.renlenix.attendance;

import com.renlenix.renlenix.svDataViewerCustom;

public class svAttendanceAlbum extends svDataViewerCustom {
}
