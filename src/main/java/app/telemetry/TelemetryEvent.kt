package app.telemetry

data class TelemetryEvent(val name: String)
