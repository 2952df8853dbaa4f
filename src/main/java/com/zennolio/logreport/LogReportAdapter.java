/*
 * Report SDK whose constructor registers an XXReporter before any other reporter can be added.
 */
package com.zennolio.logreport;

import com.zennolio.logreport.impl.AbstractReportSDK;
import com.zennolio.logreport.impl.XXReporter;

class LogReportAdapter extends AbstractReportSDK {
    LogReportAdapter() {
        addReporter(new XXReporter());
    }
}
