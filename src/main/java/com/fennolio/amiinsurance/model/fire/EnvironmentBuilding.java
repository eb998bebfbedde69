/*
 * Serializable value object whose equality and hash code are defined by exactly four ids: wall,
 * floor, roof and building occupation.
 */
package com.fennolio.amiinsurance.model.fire;

import java.io.Serializable;

public class EnvironmentBuilding implements Serializable {

    private String wallId;
    private String floorId;
    private String roofId;
    private String buildingOccupationId;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // instanceof also returns false for null and lets subclass instances compare equal.
        if (!(o instanceof EnvironmentBuilding))
            return false;

        EnvironmentBuilding that = (EnvironmentBuilding) o;

        if (wallId != null ? !wallId.equals(that.wallId) : that.wallId != null)
            return false;
        if (floorId != null ? !floorId.equals(that.floorId) : that.floorId != null)
            return false;
        if (roofId != null ? !roofId.equals(that.roofId) : that.roofId != null)
            return false;
        return buildingOccupationId != null ? buildingOccupationId.equals(that.buildingOccupationId) : that.buildingOccupationId == null;
    }

    @Override
    public int hashCode() {
        // A null id counts as 0, which matches equals treating two nulls as equal; with all four
        // ids null the hash is 0.
        int result = wallId != null ? wallId.hashCode() : 0;
        result = 31 * result + (floorId != null ? floorId.hashCode() : 0);
        result = 31 * result + (roofId != null ? roofId.hashCode() : 0);
        result = 31 * result + (buildingOccupationId != null ? buildingOccupationId.hashCode() : 0);
        return result;
    }
}
