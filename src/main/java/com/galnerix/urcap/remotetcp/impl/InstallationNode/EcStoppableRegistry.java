/*
 * Groups several stoppable objects behind one stoppable interface: add registers each object, and
 * stop forwards the call to every registered object in insertion order.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Interfaces.EcStoppableInterface;

import java.util.ArrayList;
import java.util.List;

public class EcStoppableRegistry implements EcStoppableInterface{

    private List<EcStoppableInterface> stoppableList = new ArrayList<EcStoppableInterface>();

    /**
     * Package-private, so only this package can register objects. A duplicate entry is kept and is
     * stopped once per entry.
     */
    void add(EcStoppableInterface stoppable) {
        stoppableList.add(stoppable);
    }

    @Override
    public void stop() {
        for(EcStoppableInterface stoppable: stoppableList) {
            stoppable.stop();
        }
    }
}
