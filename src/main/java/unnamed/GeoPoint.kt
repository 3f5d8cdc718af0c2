/*
 * Latitude and longitude pair; as a data class, points compare by value.
 */
package unnamed

data class GeoPoint(val latitude: Double, val longitude: Double)
