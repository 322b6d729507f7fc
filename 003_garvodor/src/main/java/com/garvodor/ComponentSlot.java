/*
 * Pairs one form component with a grid column and row, linked to the DistributeAction that owns
 * it.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentSlot {
    final DistributeAction owner;
    FormComponent component;
    int gridX;
    int gridY;

    ComponentSlot(DistributeAction owner){
        this.owner = owner;
    }
}
