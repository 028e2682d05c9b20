package app.sdk

typealias ServiceState = Q1.g

enum class Severity { Info }
